package com.lorbevex.nextapp.roam;
